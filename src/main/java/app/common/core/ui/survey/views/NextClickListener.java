/*
 * The dialog holds all survey state, and this listener reads and writes it: the question index,
 * the inflated layouts, the picked values and the growing answer array. The first press, made
 * while no question is shown, hides the consent view and shows question 0. Each later press first
 * records the shown question's answer from its controls, then either submits or advances the index
 * and shows the next question. showQuestion stores each inflated layout and control in a dialog
 * field, and recordAnswer reads it back, so the two must agree on the type names.
 */
package app.common.core.ui.survey.views;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvitra.guide.R;
import com.evvitra.guide.model.AppSurvey.Options;
import com.evvitra.guide.model.AppSurvey.Question;
import com.evvitra.guide.ui.appsurvey.views.AppSurveyDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The survey's next button. Each press records the answer to the question shown and shows the
 * next one in the dialog's dynamic content, laid out by its type; on the last question the button
 * is tagged submit, and its press submits the survey.
 */
public class NextClickListener implements View.OnClickListener {
    private final AppSurveyDialog dialog;

    public NextClickListener(AppSurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // extraView is null only before any question is shown, so the first press records nothing.
        // With 3 questions: press 1 shows index 0, press 2 records 0 and shows 1, and press 3
        // records 1 and shows 2. The next press, once the button carries the submit tag, records 2
        // and submits.
        if (dialog.extraView != null) {
            // The answer is recorded before the index advances, so it is filed under the question
            // it belongs to.
            recordAnswer(dialog.questions.get(dialog.currentQuestionIndex));
            if ("submit_survey".equals(view.getTag())) {
                dialog.submitSurvey();
                return;
            }
            dialog.currentQuestionIndex++;
        } else if (dialog.questions.isEmpty()) {
            return;
        }
        if (dialog.consentView != null) {
            dialog.consentView.setVisibility(View.GONE);
        }
        showQuestion(dialog.questions.get(dialog.currentQuestionIndex));
        dialog.showSubmitButton();
    }

    private void showQuestion(Question question) {
        // The index is captured so that the click lambdas below store a choice under the question
        // they were built for, even after currentQuestionIndex moves on.
        final int index = dialog.currentQuestionIndex;
        final Context context = dialog.requireContext();
        LinearLayout layout;
        switch (question.getQuestionType()) {
            case "smileys":
                // Each option gets an equal-width ImageView (width 0, weight 1), dimmed to 0.4. A
                // tap dims every smiley and then lights the tapped one, so only the last pick
                // looks chosen and is stored.
                layout = dialog.smileyLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_smileys);
                final LinearLayout smileys = layout.findViewById(R.id.ll_options);
                for (final Options option : question.getOptions()) {
                    ImageView smiley = new ImageView(context);
                    smiley.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                    smiley.setAlpha(0.4f);
                    smiley.setOnClickListener(v -> {
                        for (int i = 0; i < smileys.getChildCount(); i++) {
                            smileys.getChildAt(i).setAlpha(0.4f);
                        }
                        v.setAlpha(1f);
                        dialog.selectedOptions.put(index, option.getId());
                    });
                    Glide.with(dialog).load(option.getImage()).into(smiley);
                    smileys.addView(smiley);
                }
                break;
            case "date":
                layout = dialog.datePickerLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_date);
                // The picker starts at today, and the selected fields hold today until the user
                // changes them, so an untouched picker answers today. Months are zero-based, as in
                // Calendar.
                dialog.calendar = Calendar.getInstance();
                dialog.selectedYear = dialog.calendar.get(Calendar.YEAR);
                dialog.selectedMonth = dialog.calendar.get(Calendar.MONTH);
                dialog.selectedDay = dialog.calendar.get(Calendar.DAY_OF_MONTH);
                ((DatePicker) layout.findViewById(R.id.dp_answer)).init(dialog.selectedYear, dialog.selectedMonth,
                        dialog.selectedDay, (picker, year, month, day) -> {
                            dialog.selectedYear = year;
                            dialog.selectedMonth = month;
                            dialog.selectedDay = day;
                        });
                break;
            case "dropdown":
                layout = dialog.dropdownLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_dropdown);
                // Titles are added in option order, so the spinner's selected position also
                // indexes getOptions() when the answer is recorded.
                List<String> titles = new ArrayList<>();
                for (Options option : question.getOptions()) {
                    titles.add(option.getTitle());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, titles);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner) layout.findViewById(R.id.sp_options)).setAdapter(adapter);
                break;
            case "options":
                layout = dialog.optionsLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_options);
                // The RadioGroup keeps only one button checked, and each click overwrites the
                // stored option id for this question.
                RadioGroup group = layout.findViewById(R.id.rg_options);
                for (final Options option : question.getOptions()) {
                    RadioButton button = new RadioButton(context);
                    button.setText(option.getTitle());
                    button.setOnClickListener(v -> dialog.selectedOptions.put(index, option.getId()));
                    group.addView(button);
                }
                break;
            case "yes_no":
                // This type only inflates its layout; the answer is read from rb_yes when
                // recorded.
                layout = dialog.yesNoLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_yes_no);
                break;
            // Any type name not matched above, including unknown ones, is treated as free text.
            default: // "input": free text
                layout = dialog.inputLayout = (LinearLayout) dialog.inflateDynamicContent(R.layout.survey_input);
                dialog.surveyEditText = layout.findViewById(R.id.et_answer);
        }
        ((TextView) layout.findViewById(R.id.tv_question)).setText(question.getQuestion());
        // Old content is cleared so only one question is on screen. Setting extraView then marks,
        // for the next press, that there is an answer to record.
        dialog.ll_dynamic_content.removeAllViews();
        dialog.ll_dynamic_content.addView(layout);
        dialog.extraView = layout;
    }

    private void recordAnswer(Question question) {
        final int index = dialog.currentQuestionIndex;
        JsonObject answer;
        switch (question.getQuestionType()) {
            case "smileys":
                answer = dialog.smileyAnswerJson = new JsonObject();
                answer.addProperty("optionId", dialog.selectedOptions.get(index));
                break;
            case "date":
                answer = dialog.dateAnswerJson = new JsonObject();
                // Locale.US keeps the digits ASCII, and the month is shifted from zero-based, so a
                // selectedMonth of 0 is written as 01 in the form yyyy-MM-dd.
                answer.addProperty("date", String.format(Locale.US, "%04d-%02d-%02d",
                        dialog.selectedYear, dialog.selectedMonth + 1, dialog.selectedDay));
                break;
            case "dropdown":
                answer = dialog.dropdownAnswerJson = new JsonObject();
                Spinner spinner = dialog.dropdownLayout.findViewById(R.id.sp_options);
                // The spinner position maps back to the option id through the shared option order.
                answer.addProperty("optionId", question.getOptions().get(spinner.getSelectedItemPosition()).getId());
                break;
            case "options":
                answer = dialog.optionsAnswerJson = new JsonObject();
                answer.addProperty("optionId", dialog.selectedOptions.get(index));
                break;
            case "yes_no":
                answer = dialog.yesNoAnswerJson = new JsonObject();
                // "yes" is true only when rb_yes is checked; with nothing checked it is false.
                answer.addProperty("yes", ((RadioButton) dialog.yesNoLayout.findViewById(R.id.rb_yes)).isChecked());
                break;
            default:
                answer = dialog.inputAnswerJson = new JsonObject();
                answer.addProperty("text", dialog.surveyEditText.getText().toString());
        }
        // Each answer is appended as {"questionId": …, "answer": {…}}. questionJson and the
        // per-type answer fields are overwritten on every question, while answerJsonArray keeps
        // them all.
        dialog.questionJson = new JsonObject();
        dialog.questionJson.addProperty("questionId", question.getId());
        dialog.questionJson.add("answer", answer);
        dialog.answerJsonArray.add(dialog.questionJson);
    }
}
