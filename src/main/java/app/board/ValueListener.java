/*
 * Single-method callback interface that receives an int value.
 */
package app.board;

public abstract interface ValueListener
{
  public abstract void onValueChanged(int paramInt);
}
