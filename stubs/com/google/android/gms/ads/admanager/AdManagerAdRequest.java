// Stand-in for Google Mobile Ads' admanager.AdManagerAdRequest (a plain stand-in, not the real SDK).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(Set<String> keywords) { super(keywords); }

    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(keywords); }
    }
}
