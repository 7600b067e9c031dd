package ag.sportradar.android.livescore.base;

import android.support.v4.app.Fragment;

/**
 * Allows building different panel fragments. Based on panel fragment specific id.
 * This interface allows adding new panel fragments to the application. <br/>
 *
 */
public interface PanelBuilder {

	enum SpecificPanelType {
		NONE,
		NOTIFICATION
	}

	/**
	 * @return panel type represented by this panel builder.
	 */
	SpecificPanelType getType();

	/**
	 * Used for constructing the panel fragment. Called every time the panel is requested.
	 * @return panel fragment
	 */
	Fragment buildPanel();

	/**
	 * Setting this to true. Makes this panel the default panel shown to the user on application launch.
	 * @return boolean value describing if this panel fragment is the default one.
	 */
	boolean isSelectedByDefault();

	/**
	 * Requests panel icon id.
	 * @return panel icon res id
	 */
	int getPanelIcon();
}
