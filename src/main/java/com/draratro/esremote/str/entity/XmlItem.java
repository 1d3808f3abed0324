/*
 * Holds an int id and seven string slots, arg1 through arg7, with plain getters and setters, and
 * does not extend ListItem. Before any setter runs, the id reads 0 and every slot reads null. An
 * unset slot therefore cannot be told apart from one explicitly set to null.
 */
package com.draratro.esremote.str.entity;

public class XmlItem {
    /**
     * These explicit defaults match what Java would assign to int and String fields anyway.
     */
    private int id = 0;

    private String arg1 = null;
    private String arg2 = null;
    private String arg3 = null;
    private String arg4 = null;
    private String arg5 = null;
    private String arg6 = null;
    private String arg7 = null;

    public void setId(int id) {

        this.id = id;

    }

    public int getId() {

        return this.id;

    }

    public void setArg1(String arg1) {

        this.arg1 = arg1;

    }

    public String getArg1() {

        return this.arg1;

    }

    public void setArg2(String arg2) {

        this.arg2 = arg2;

    }

    public String getArg2() {

        return this.arg2;

    }

    public void setArg3(String arg3) {

        this.arg3 = arg3;

    }

    public String getArg3() {

        return this.arg3;

    }

    public void setArg4(String arg4) {

        this.arg4 = arg4;

    }

    public String getArg4() {

        return this.arg4;

    }

    public void setArg5(String arg5) {

        this.arg5 = arg5;

    }

    public String getArg5() {

        return this.arg5;

    }

    public void setArg6(String arg6) {

        this.arg6 = arg6;

    }

    public String getArg6() {

        return this.arg6;

    }

    public void setArg7(String arg7) {

        this.arg7 = arg7;

    }

    public String getArg7() {

        return this.arg7;

    }

}
