// Stand-in for the Zendesk SDK: the configuration of a support request, with its custom fields.
package zendesk.support.request;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

public class RequestConfiguration implements Configuration {
    private final List<CustomField> customFields;

    private RequestConfiguration(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public static class Builder {
        private final List<CustomField> customFields = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> fields) {
            customFields.addAll(fields);
            return this;
        }

        public Configuration config() {
            return new RequestConfiguration(new ArrayList<>(customFields));
        }
    }
}
