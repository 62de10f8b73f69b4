/*
 * Holds a merchant's delivery menus grouped into named sections, plus a list of tutorial strings.
 * Each MenuSection owns a list of Menu items, and the only mutable state is the selection flag on
 * Menu.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * The delivery block of a merchant: its menus and the tutorial images.
 */
public class DeliverySectionModel {
    private List<MenuSection> menu_section;
    private List<String> delivery_tutorials_info;

    public static class MenuSection {
        private String name;
        private List<Menu> menus;

        public String getName() {
            return name;
        }

        public List<Menu> getMenus() {
            return menus;
        }
    }

    public static class Menu {
        private String name;
        private String image;
        /**
         * This is the only field with a setter, so it is the state that changes after loading.
         * Each Menu sets and clears its own flag; any rule that only one menu may be selected at a
         * time has to be kept by the caller.
         */
        private boolean is_selected;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }

    public List<MenuSection> getMenu_section() {
        return menu_section;
    }

    public List<String> getDelivery_tutorials_info() {
        return delivery_tutorials_info;
    }
}
