package oblafen.appwidget;

/**
 * Widget layout ids gathered in one place for the layout code.
 */
public final class AppWidgetLayouts {
	public static final int appwidget;
	static {
		appwidget = R.layout.appwidget;
	}
}
