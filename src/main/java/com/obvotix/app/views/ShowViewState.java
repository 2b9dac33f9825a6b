package com.obvotix.app.views;

 /**
  * Holds the kind, text, start and end for a show view; text starts empty.
  */
 public final class ShowViewState
{
    public int kind;
    public String text;
    public int start;
    public int end;
    private MeilishuoShowView view;

    public ShowViewState(MeilishuoShowView meilishuoshowview)
    {
        view = meilishuoshowview;
        kind = 0;
        text = "";
        start = 0;
    }
}
