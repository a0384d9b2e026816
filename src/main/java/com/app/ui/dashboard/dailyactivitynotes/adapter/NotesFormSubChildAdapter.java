/*
 * Shows one form question per row and picks its input widgets from the question's type string. The
 * types give two text fields, a text field with a radio group, a spinner, a spinner with two text
 * fields, or a spinner with one text field. Spinner choices come from SpinnerOptionAdapter over
 * the question's option list. The holder only sets visibility, labels and adapters; it neither
 * reads nor stores what the user enters. updateData replaces the list and redraws.
 */
package com.app.ui.dashboard.dailyactivitynotes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.DailyActivityQuestionModel;

import java.util.ArrayList;

public class NotesFormSubChildAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean.QuestionsBean> list = new ArrayList<>();

    public NotesFormSubChildAdapter(Context context, ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean.QuestionsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.iteam_notes_form_sub_child);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean.QuestionsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per inflated row; each bind then sets the question title and the
     * widgets for its type.
     */
    private class ViewHolder extends BaseViewHolder {

        // Views
        TextView tv_question;
        EditText et_1;
        EditText et_2;
        Spinner sp_option;
        RadioGroup rg_radio;
        RadioButton rd_1;
        RadioButton rd_2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            et_1 = itemView.findViewById(R.id.et_1);
            et_2 = itemView.findViewById(R.id.et_2);
            sp_option = itemView.findViewById(R.id.sp_option);
            rg_radio = itemView.findViewById(R.id.rg_radio);
            rd_1 = itemView.findViewById(R.id.rd_1);
            rd_2 = itemView.findViewById(R.id.rd_2);
        }

        public void setData(int pos) {
            DailyActivityQuestionModel.DataBean.SectionBean.PagesBean.TopicsBean.QuestionsBean model = list.get(pos);

            // The title is set for every type, including types that match no branch below.
            tv_question.setText(model.getTitle());
            // Types are compared ignoring case, and a null type throws here. A type matching none
            // of the five branches leaves every widget's visibility as the recycled row last had
            // it.
            if (model.getType().equalsIgnoreCase("two_input_text")) {
                et_1.setVisibility(View.VISIBLE);
                et_2.setVisibility(View.VISIBLE);
                sp_option.setVisibility(View.GONE);
                rg_radio.setVisibility(View.GONE);
            } else if (model.getType().equalsIgnoreCase("radio_text")) {
                // radio_text shows one text field and the radio group, hiding the second field and
                // the spinner.
                et_1.setVisibility(View.VISIBLE);
                et_2.setVisibility(View.GONE);

                sp_option.setVisibility(View.GONE);
                rg_radio.setVisibility(View.VISIBLE);

                model.getOption();
                // The first option labels rd_1 and the second labels rd_2; rd_2 is hidden when
                // there is one option. Example: ["Yes","No"] shows both, ["Yes"] hides rd_2, and a
                // third option is not shown. With null or empty options the labels and rd_2's
                // visibility keep their previous values.
                if (model.getOption()!=null && model.getOption().size()>0){
                    rd_1.setText(model.getOption().get(0));
                    if (model.getOption().size()>1) {
                        rd_2.setText(model.getOption().get(1));
                    }
                    rd_2.setVisibility(model.getOption().size()>1 ? View.VISIBLE : View.GONE);
                }

            } else if (model.getType().equalsIgnoreCase("select")) {
                // select shows only the spinner; both text fields and the radio group are hidden.
                et_1.setVisibility(View.GONE);
                et_2.setVisibility(View.GONE);

                sp_option.setVisibility(View.VISIBLE);
                rg_radio.setVisibility(View.GONE);

                // Each bind builds a new spinner adapter over the question's option list; with no
                // options, the adapter is cleared.
                if (model.getOption()!=null && model.getOption().size()>0){
                    SpinnerOptionAdapter adapter
                            = new SpinnerOptionAdapter(getContext(),
                            R.layout.iteam_sp_name,model.getOption());
                    sp_option.setAdapter(adapter);
                } else {
                    sp_option.setAdapter(null);
                }

            } else if (model.getType().equalsIgnoreCase("select_two_input")) {
                // select_two_input shows both text fields together with the spinner.
                et_1.setVisibility(View.VISIBLE);
                et_2.setVisibility(View.VISIBLE);

                sp_option.setVisibility(View.VISIBLE);
                rg_radio.setVisibility(View.GONE);
                // Options are handled the same way as in the select branch: a new adapter when
                // options exist, none otherwise.
                if (model.getOption()!=null && model.getOption().size()>0){
                    SpinnerOptionAdapter adapter
                            = new SpinnerOptionAdapter(getContext(),
                            R.layout.iteam_sp_name,model.getOption());
                    sp_option.setAdapter(adapter);
                } else {
                    sp_option.setAdapter(null);
                }
            } else if (model.getType().equalsIgnoreCase("select_input")) {
                // select_input shows one text field beside the spinner.
                et_1.setVisibility(View.VISIBLE);
                et_2.setVisibility(View.GONE);

                sp_option.setVisibility(View.VISIBLE);
                rg_radio.setVisibility(View.GONE);

                // Same option handling as the select branch, so an empty option list leaves the
                // spinner with no entries.
                if (model.getOption()!=null && model.getOption().size()>0){
                    SpinnerOptionAdapter adapter
                            = new SpinnerOptionAdapter(getContext(),
                            R.layout.iteam_sp_name,model.getOption());
                    sp_option.setAdapter(adapter);
                } else {
                    sp_option.setAdapter(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
