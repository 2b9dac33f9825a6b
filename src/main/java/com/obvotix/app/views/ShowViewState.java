package com.obvotix.app.views;

 /**
  * Holds the index, text, count and flag for a show view; text starts empty.
  */
 public final class ShowViewState
{
    public int index;
    public String text;
    public int count;
    public int flag;
    private MeilishuoShowView view;

    public ShowViewState(MeilishuoShowView meilishuoshowview)
    {
        view = null;
        view = meilishuoshowview;
        index = 0;
        text = "";
        count = 0;
    }
}
