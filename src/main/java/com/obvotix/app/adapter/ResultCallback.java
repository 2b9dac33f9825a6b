/*
 * Callback contract that takes two strings and an int and returns an int.
 */
package com.obvotix.app.adapter;

public abstract interface ResultCallback
{
  public abstract int handle(String first, String second, int value);
}
