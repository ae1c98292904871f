package com.tellelor.tourisma.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An item of the home "nearby"/"recommnded" lists (models.ResponseHandler) and the data binding
 * variable "datamodel". No code reads a member of it, so it keeps none; unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Nearby {
}
