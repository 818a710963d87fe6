/*
 * Contract for loading help-center settings and searching articles; the results reach an e_2
 * callback rather than a return value.
 */
package zendesk.support.guide;

import g10.e_2;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
    void getSettings(e_2<HelpCenterSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, e_2<List<SearchArticle>> callback);
}
