/*
 * RecyclerView adapter that shows one row per Question: a 1-based number and five option circles.
 * Each bind first resets every option to the plain style. It then fills the option matching the
 * user's choice and, when that choice equals the answer, marks it with the correct style. A row
 * tap forwards the row's current adapter position through IOpenCorrect. mContext is captured in
 * onCreateViewHolder and read in onBindViewHolder, relying on RecyclerView creating a holder
 * before binding it.
 */
package com.lt.learnenglishtenses.function.pratice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lt.learnenglishtenses.R;
import com.lt.learnenglishtenses.common.customview.CustomTextView;
import com.lt.learnenglishtenses.model.Question;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder>{
    /**
     * The caller's list is stored by reference, so later changes to it are what getItemCount and
     * onBindViewHolder read.
     */
    private List<Question> listQuestion;
    /**
     * Null until the first onCreateViewHolder call, which sets it from the parent view.
     */
    private Context mContext;
    private boolean isShowAnswer = false;
    private IOpenCorrect iOpenCorrect;

    public QuestionAdapter(List<Question> listQuestion, IOpenCorrect iOpenCorrect) {
        this.listQuestion = listQuestion;
        this.iOpenCorrect = iOpenCorrect;
    }

    /**
     * Option views A to E correspond to choice codes "1" to "5" used in onBindViewHolder.
     */
    class QuestionHolder extends RecyclerView.ViewHolder {
        CustomTextView tvNumber;
        CustomTextView tvOptionA;
        CustomTextView tvOptionB;
        CustomTextView tvOptionC;
        CustomTextView tvOptionD;
        CustomTextView tvOptionE;

        public QuestionHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_question_number);
            tvOptionA = itemView.findViewById(R.id.tv_option_a);
            tvOptionB = itemView.findViewById(R.id.tv_option_b);
            tvOptionC = itemView.findViewById(R.id.tv_option_c);
            tvOptionD = itemView.findViewById(R.id.tv_option_d);
            tvOptionE = itemView.findViewById(R.id.tv_option_e);

        }
    }
    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        Question question = listQuestion.get(position);
        // All five options are reset first because holders are recycled; without this, a highlight
        // from a previously bound question would remain on the new row.
        holder.tvOptionA.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.tvOptionB.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.tvOptionC.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.tvOptionD.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.tvOptionE.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        holder.tvOptionA.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_none));
        holder.tvOptionB.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_none));
        holder.tvOptionC.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_none));
        holder.tvOptionD.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_none));
        holder.tvOptionE.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_none));

        // Adapter positions start at 0, so position 0 is shown as "1".
        holder.tvNumber.setText(String.valueOf(position + 1));
        // A null choice means the question is unanswered, and the row keeps only the plain styling
        // set above.
        if (question.getUserChoose() != null)
        {
            // A code outside "1" to "5" matches no case, so no option is highlighted.
            switch (question.getUserChoose())
            {
                case "1":
                    holder.tvOptionA.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle));
                    holder.tvOptionA.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "2":
                    holder.tvOptionB.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle));
                    holder.tvOptionB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "3":
                    holder.tvOptionC.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle));
                    holder.tvOptionC.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "4":
                    holder.tvOptionD.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle));
                    holder.tvOptionD.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "5":
                    holder.tvOptionE.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle));
                    holder.tvOptionE.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
            }

            // When the choice equals the answer, the second switch hits the same option and
            // replaces bg_circle with bg_circle_correct. For example, answer "3" with choice "3"
            // turns C into the correct style, while choice "2" leaves B filled and C plain.
            if (question.getAnswer().equals(question.getUserChoose()))
            {
                switch (question.getAnswer())
                {
                    case "1":
                        holder.tvOptionA.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_correct));
                        holder.tvOptionA.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                    case "2":
                        holder.tvOptionB.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_correct));
                        holder.tvOptionB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                    case "3":
                        holder.tvOptionC.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_correct));
                        holder.tvOptionC.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                    case "4":
                        holder.tvOptionD.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_correct));
                        holder.tvOptionD.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                    case "5":
                        holder.tvOptionE.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_circle_correct));
                        holder.tvOptionE.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        break;
                }
            }
        }

        // The listener is set again on every bind. It reads getAdapterPosition at click time
        // instead of capturing position, so it reports the row's current index after moves, or
        // NO_POSITION (-1) if the row was removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iOpenCorrect.openCorrect(holder.getAdapterPosition());
            }
        });

    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which resolves colours and drawables through it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_answer, parent, false);
        QuestionHolder questionHolder = new QuestionHolder(view);
        return questionHolder;
    }

    @Override
    public int getItemCount() {
        return listQuestion.size();
    }

    /**
     * Lets the owner react to a row tap; the int is the adapter position of the tapped row.
     */
    public interface IOpenCorrect {
        void openCorrect(int pos);
    }
}
