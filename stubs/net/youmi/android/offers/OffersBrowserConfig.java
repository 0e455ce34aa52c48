// Stand-in for the offers SDK's wall settings: kept, though no wall is shown.
package net.youmi.android.offers;

public class OffersBrowserConfig {

	static String titleText;
	static int titleBackgroundColor;

	public static void setBrowserTitleText(String text) {
		titleText = text;
	}

	public static void setBrowserTitleBackgroundColor(int color) {
		titleBackgroundColor = color;
	}
}
