package com.cyvirel.xradio.model;

/**
 * Layout settings of the screen.
 */
public class UIConfigModel {
    /**
     * The genre list's layout: 1 or 3 grid, 2 or 4 horizontal, 5 staggered.
     */
    private final int genreLayout;

    /**
     * Holds genreLayout exactly as settings.json gives it; its range is not checked.
     */
    public UIConfigModel(int genreLayout) {
        this.genreLayout = genreLayout;
    }

    public int getGenreLayout() {
        return genreLayout;
    }
}
