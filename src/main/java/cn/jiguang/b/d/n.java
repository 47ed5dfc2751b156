/*
 * A Runnable that captures an owner of type m, a Context, a string, a Bundle and an int mode at
 * construction. When run, it chooses one of two m.a overloads, or a final fallback call, from the
 * mode and two flags. Both flags are read when run executes, not when the object is built.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

final class n
  implements Runnable
{
  private static final String[] STRINGS;
  final m owner;
  private String text;
  private Bundle extras;
  private Context context;
  private int mode;

  // Decodes the XOR-encoded string table
  static
  {
    String[] encoded = { "", "" };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int key;
        // The key repeats every five positions, so characters k and k+5 use the same value. XOR is
        // its own inverse, so applying the same keys again restores the input.
        switch (k % 5)
        {
        case 0:
          key = 41;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 67;
          break;
        }
        chars[k] = (char) (key ^ chars[k]);
      }
      STRINGS[i] = new String(chars).intern();
    }
  }

  public n(m owner, Context context, String text, Bundle extras, int mode)
  {
    this.owner = owner;
    this.text = text;
    this.extras = extras;
    this.context = context;
    this.mode = mode;
  }

  @Override
  public final void run()
  {
    // Only mode 1 skips both flag checks; every other value falls through to them.
    if (this.mode == 1)
    {
      m.a(this.owner, this.text, this.extras);
    }
    else if (cn.jiguang.b.b.b.c())
    {
      m.a(this.owner, this.context, this.text, this.extras);
    }
    else if (this.owner.f)
    {
      // This is the same three-argument call as mode 1, followed by j.a().a with the stored
      // context.
      m.a(this.owner, this.text, this.extras);
      j.a().a(this.context);
    }
    else
    {
      // Reached only when both checks fail; the second argument is STRINGS[1] with the current
      // owner.f appended.
      cn.jiguang.c.d.i(n.STRINGS[0], new StringBuilder(n.STRINGS[1]).append(this.owner.f).toString());
    }
  }
}
