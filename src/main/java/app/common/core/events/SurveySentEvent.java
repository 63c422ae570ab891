package app.common.core.events;

import com.evvitra.guide.model.AppSurvey.EventDetails;

/** Posted when the user has submitted a survey; carries the event with its answers. */
public class SurveySentEvent {
    public final EventDetails eventDetails;

    public SurveySentEvent(EventDetails eventDetails) {
        this.eventDetails = eventDetails;
    }
}
