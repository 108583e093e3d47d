package com.vellelio.imagesearch.ui.verticaltablayout.widget;

/**
 * Descriptions of one tab: its title, icon and badge.
 */
public interface ITabView {

    class TabTitle {
        private final String content;
        private final int colorSelected;
        private final int colorNormal;
        private final int titleTextSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            titleTextSize = builder.titleTextSize;
        }

        public String getContent() {
            return content;
        }

        /**
         * @return colour resource of the selected tab's text, 0 for the default
         */
        public int getColorSelected() {
            return colorSelected;
        }

        /**
         * @return colour resource of an unselected tab's text, 0 for the default
         */
        public int getColorNormal() {
            return colorNormal;
        }

        /**
         * @return text size in sp
         */
        public int getTitleTextSize() {
            return titleTextSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected;
            private int colorNormal;
            private int titleTextSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.titleTextSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A tab's icon; no tab shows one. */
    class TabIcon {
    }

    /** A tab's badge; no tab shows one. */
    class TabBadge {
    }
}
