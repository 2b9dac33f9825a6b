package com.obvotix.app.adapter;

/**
 * Background thread that hands one URL to the owning listener's adapter.
 */
final class UrlLoadThread extends Thread {
  private KeywordSearchClickListener owner;
  private final String               url;

  UrlLoadThread(KeywordSearchClickListener ownerIn, String urlIn) {
    owner = ownerIn;
    this.url = urlIn;
  }

  public void run() {
    // Runs shareToPlatform off the UI thread; passes 1 as the second argument.
    owner.adapter.shareToPlatform(this.url, 1);
    super.run();
  }
}
