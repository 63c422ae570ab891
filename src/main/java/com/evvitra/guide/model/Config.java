package com.evvitra.guide.model;

/** The app's settings that come with its content. */
public class Config {
    private DrivingTab drivingTab = new DrivingTab();

    public DrivingTab getDrivingTab() { return drivingTab; }

    public static class DrivingTab {
        private String howToUseImage;

        public String getHowToUseImage() { return howToUseImage; }
    }
}
