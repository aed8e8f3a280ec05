/*
 * Exposes the widget image view id as a public constant, set in a static block from R.
 */
package oblafen.appwidget;

public final class AppWidgetIds {
	public static final int icon;
	static {
		icon = R.id.app_widget_image_view;
	}
}
