package com.evvitra.guide.model;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The app's survey: an event that asks the user its questions, and the answers given. */
public class AppSurvey implements Serializable {

    public static class EventDetails implements Serializable {
        private int eventId;
        private String consentQuestion;
        private boolean needToAskForSurvey;
        private boolean surveyShownToUser;
        private List<Question> survey = new ArrayList<>();
        /** Set on submit, just before the dialog closes (Gson stores it; it is not Java-serializable). */
        private JsonArray answerJsonArray;

        public int getEventId() { return eventId; }
        public String getConsentQuestion() { return consentQuestion; }
        public boolean isNeedToAskForSurvey() { return needToAskForSurvey; }
        public void setSurveyShownToUser(boolean surveyShownToUser) { this.surveyShownToUser = surveyShownToUser; }
        public List<Question> getSurvey() { return survey; }
        public JsonArray getAnswerJsonArray() { return answerJsonArray; }
        public void setAnswerJsonArray(JsonArray answerJsonArray) { this.answerJsonArray = answerJsonArray; }
    }

    /** A question; its type is smileys, date, input, dropdown, options or yes_no. */
    public static class Question implements Serializable {
        private int id;
        private String question;
        private String questionType;
        private List<Options> options = new ArrayList<>();

        public int getId() { return id; }
        public String getQuestion() { return question; }
        public String getQuestionType() { return questionType; }
        public List<Options> getOptions() { return options; }
    }

    /** A choice of a question; smileys show its image. */
    public static class Options implements Serializable {
        private int id;
        private String title;
        private String image;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getImage() { return image; }
    }
}
