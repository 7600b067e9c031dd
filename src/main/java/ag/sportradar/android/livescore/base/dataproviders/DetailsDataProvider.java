package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.sdk.models.SRObject;

import java.util.List;

/**
 * Supplies the panels for a details screen, chosen per shown object.
 */
public interface DetailsDataProvider
{

    /**
     * Method called on startup and should return a list of the panels used to display content inside a details screen.
     *
     * @return Returns a list of the panel builders to extend {@link ag.sportradar.android.livescore.base.PanelBuilder} class
     */
    List<PanelBuilder> getPanels(SRObject detailObject);
}
