/*
 * Holds one reply as an int type, a content string and a list of RobotProblems entries, with each
 * entry carrying four String fields read and written through plain accessors.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as is the nested RobotProblems class, so an instance with a non-null problems
 * list can be serialized.
 */
public class RobotReplyData implements Serializable {
    /**
     * With no constructor declared, type starts at 0, and content and problems start null until
     * they are set.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RobotProblems> getProblems() {
        return problems;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getProblems.
     */
    public void setProblems(List<RobotProblems> problems) {
        this.problems = problems;
    }

    /**
     * Static nested, so entries can be created without an enclosing RobotReplyData instance.
     */
    public static class RobotProblems implements Serializable {
        private String questions_id;
        private String up_questions_id;
        private String questions_title;
        private String questions_content;

        public String getQuestions_id() {
            return questions_id;
        }

        public void setQuestions_id(String questions_id) {
            this.questions_id = questions_id;
        }

        public String getUp_questions_id() {
            return up_questions_id;
        }

        public void setUp_questions_id(String up_questions_id) {
            this.up_questions_id = up_questions_id;
        }

        public String getQuestions_title() {
            return questions_title;
        }

        public void setQuestions_title(String questions_title) {
            this.questions_title = questions_title;
        }

        public String getQuestions_content() {
            return questions_content;
        }

        public void setQuestions_content(String questions_content) {
            this.questions_content = questions_content;
        }
    }

    /**
     * Unlike type, these two fields have package access, so same-package code can change them
     * without the setters.
     */
    String content;
    List<RobotProblems> problems;
}
