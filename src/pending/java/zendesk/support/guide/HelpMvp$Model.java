/*
 * Contract for loading help content by category, section and label; the results reach an e_2
 * callback rather than a return value.
 */
package zendesk.support.guide;

import g10.e_2;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, e_2<List<HelpItem>> callback);

    /**
     * Narrows loading to the articles of one section.
     */
    void getArticlesForSection(SectionItem sectionItem, String[] labelNames, e_2<List<ArticleItem>> callback);
}
