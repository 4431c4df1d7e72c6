/*
 * Holds one help question and its answer text, which QuestionAdapter binds as they are.
 */
package com.dravaza.shop.bean;

/**
 * One entry of the help screen's question list.
 */
public class Question {
    public String question;
    public String answer;
}
