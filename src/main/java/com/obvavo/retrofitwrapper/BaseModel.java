package com.obvavo.retrofitwrapper;

/**
 * Base for plain models that want null-safe string getters.
 */
public class BaseModel {

    /**
     * Returns the string as it is, or "" when it is null.
     */
    public String getValidString(String string) {
        return string == null ? "" : string;
    }
}
