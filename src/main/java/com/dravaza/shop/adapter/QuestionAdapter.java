/*
 * Binds each Question to an item_question row, with the question in the title view and the answer
 * in the content view. The adapter keeps the caller's list as passed, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package com.dravaza.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaza.shop.R;
import com.dravaza.shop.bean.Question;

import java.util.List;

/**
 * The help questions, each with its answer.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    private final Context context;
    private final List<Question> questions;

    public QuestionAdapter(Context context, List<Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params take effect.
        return new QuestionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        Question question = questions.get(position);
        holder.title.setText(question.question);
        holder.content.setText(question.answer);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Looks up both text views once per row, so binding a recycled row only has to set text.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
