// Stand-in for Google Mobile Ads' AdRequest (a plain stand-in, not the real SDK): holds the keywords.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /** The ad service had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;

    protected AdRequest(Set<String> keywords) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(keywords));
    }

    public Set<String> getKeywords() { return keywords; }

    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() { return new AdRequest(keywords); }
    }
}
