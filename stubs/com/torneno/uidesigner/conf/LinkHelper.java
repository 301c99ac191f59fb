// Stand-in for the platform's builder of hypermedia links.
package com.torneno.uidesigner.conf;

import com.torneno.type.cdt.LinkLike;

public final class LinkHelper {
    private LinkHelper() {
    }

    public static Builder builder(String href) {
        return new Builder(href);
    }

    public static final class Builder {
        private final String href;
        private String rel;
        private String title;

        private Builder(String href) {
            this.href = href;
        }

        public Builder rel(String rel) {
            this.rel = rel;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public LinkLike build() {
            final String rel = this.rel;
            final String title = this.title;
            return new LinkLike() {
                @Override
                public String getHref() {
                    return href;
                }

                @Override
                public String getRel() {
                    return rel;
                }

                @Override
                public String getTitle() {
                    return title;
                }
            };
        }
    }
}
