/*
 * Lists the survey questions, currently one, each with an integer code. fromInt returns null for
 * any code other than 1, and toInt returns 1 for WhyCancelling.
 */
package com.nortaza.dailyfantasyshared;

public enum SurveyQuestionEnum {
    WhyCancelling(1);

    private int type;
    SurveyQuestionEnum(int value) {
        this.type = value;
    }

    public static SurveyQuestionEnum fromInt(int value) {
        switch (value) {
            case 1:
                return WhyCancelling;
        }
        return null;
    }

    public static int toInt(SurveyQuestionEnum surveyQuestion) {
        switch (surveyQuestion) {
            case WhyCancelling:
                return 1;
        }

        return -1;
    }
}
