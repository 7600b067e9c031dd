package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.sdk.models.SRObject;

import java.util.List;

/**
 * Configures the player details screen header and panels.
 */
public interface PlayerDetailsScreenDataProvider {


    /**
     * Method that should return do we want to show profile and statistics panels in the header for the Player detail screen.
     *
     * @return boolean
     */
    boolean hasHeaderInfo();


    /**
     * Method called on startup and should return a list of the panel builders to be used to display content inside
     * a player details activity.
     *
     * @return Returns a list of the panel builders to extend {@link ag.sportradar.android.livescore.base.PanelBuilder} class
     */
    List<PanelBuilder> getPanels(SRObject detailObject);

}
