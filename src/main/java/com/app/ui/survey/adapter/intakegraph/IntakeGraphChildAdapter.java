/*
 * Draws each answer as a bar 300 px wide whose height is the numeric answer times 6 px. The first
 * five positions each get a fixed colour resource. Later positions get back the layout's original
 * background, which the holder saves from its ConstantState when it is created so that a recycled
 * holder can restore it.
 */
package com.app.ui.survey.adapter.intakegraph;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.IntakeViewProcessResponseModel;

import java.util.ArrayList;

public class IntakeGraphChildAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list;

    public IntakeGraphChildAdapter(Context context, ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
       return new ViewHolder(inflateLayout(R.layout.iteam_intake_graph_child));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData( ArrayList<IntakeViewProcessResponseModel.DataBean.ApigrapdataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder{
        TextView tv_graph;
        LinearLayout ll_main_solt;
        /**
         * Holds the inflated background's shared state, or null if the layout had none, so a fresh
         * copy can replace a colour left over from an earlier bind.
         */
        Drawable.ConstantState defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_main_solt=itemView.findViewById(R.id.ll_main_solt);
            Drawable background=ll_main_solt.getBackground();
            // getBackground returns the live drawable that setBackgroundColor later replaces, so
            // the holder keeps its ConstantState, from which newDrawable can build an independent
            // copy.
            defaultBackground=background!=null ? background.getConstantState() : null;
            tv_graph=itemView.findViewById(R.id.tv_graph);
        }

        @Override
        public void setData(int position) {
            // bar height scales with the answer value
            int height=Integer.parseInt(list.get(position).getAnswer())*6;
            Log.e("height","" +height);
            // Colors are set only for positions 0 to 4. Later positions get the layout's own
            // background back.
            if(position==0){
                // Positions 0 to 4 each map to their own colour resource; inside the outer
                // adapter's reversed layout, position 0 is the bottom bar.
                ll_main_solt.setBackgroundColor(IntakeGraphChildAdapter.this.getContext().getResources().getColor(R.color.colorprogress_0));
            }
            if(position==1){
                ll_main_solt.setBackgroundColor(IntakeGraphChildAdapter.this.getContext().getResources().getColor(R.color.colorprogress_1));
            }
            if(position==2){
                ll_main_solt.setBackgroundColor(IntakeGraphChildAdapter.this.getContext().getResources().getColor(R.color.colorprogress_2));
            }
            if(position==3){
                ll_main_solt.setBackgroundColor(IntakeGraphChildAdapter.this.getContext().getResources().getColor(R.color.colorprogress_3));
            }
            if(position==4){
                ll_main_solt.setBackgroundColor(IntakeGraphChildAdapter.this.getContext().getResources().getColor(R.color.colorprogress_4));
            }
            if(position>4){
                // If the layout had no background, null is passed, which clears any colour set at
                // an earlier position.
                ll_main_solt.setBackground(defaultBackground!=null ? defaultBackground.newDrawable() : null);
            }

            // The height is in pixels: an answer of "5" gives 30 px, and an answer that is not
            // numeric throws NumberFormatException in the parse above.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(300, height);
            // Plain ViewGroup.LayoutParams replace whatever the layout's parent had set, so any
            // margins or weights from the XML are dropped.
            ll_main_solt.setLayoutParams(lp);


        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
