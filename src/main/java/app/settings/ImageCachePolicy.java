/*
 * Maps each image cache policy to a number. Restricted mode forces the value 2, the same value
 * NEVER carries, whatever policy was chosen.
 */
package app.settings;

import velvitro.reader.utils.AppUtils;

public enum ImageCachePolicy {
    ALWAYS(0),
    LIMIT_SIZE(1),
    NEVER(2);

    private final int numVal;

    ImageCachePolicy(int numVal) {
        this.numVal = numVal;
    }

    public int getEffectiveValue() {
        if (AppUtils.isRestrictedMode()) {
            return 2;
        }
        return this.numVal;
    }
}
