/*
 * Handles clicks on aa's button, acting only when the owner's j() is false and o is 0, and sets p
 * to 2 so aa's reply handler reads the rules fields. In panel form with n present it either passes
 * mode "0" and n.a() to e_2.e when n.f() holds, or formats n.k() into ak and passes the text to
 * b(String); otherwise it passes mode "1" and the chosen entry to e_2.d.
 */
package com.unionpay.mpay.views;

import android.view.View;

import org.json.JSONArray;

final class ac
  implements View.OnClickListener
{
  /**
   * The aa whose package-visible fields n, o and p this handler reads and writes directly.
   */
  final aa a;

  ac(aa owner)
  {
    this.a = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.a.j())
    {
      if (this.a.o == 0)
      {
        this.a.p = 2;
        if ((this.a.f()) && (this.a.n != null))
        {
          if (this.a.n.f())
          {
            this.a.a_3.q = "0";
            this.a.b.a(com.unionpay.mpay.languages.c.au.Q);
            this.a.a_3.r = this.a.n.a();
            this.a.i = false;
            this.a.e_2.e(this.a.a_3.q, this.a.n.a());
            return;
          }
          this.a.b(String.format(com.unionpay.mpay.languages.c.au.ak, this.a.n.k()));
          return;
        }
        this.a.a_3.q = "1";
        this.a.b.a(com.unionpay.mpay.languages.c.au.Q);
        this.a.i = false;
        // Stays empty when a_3.f is null; otherwise it is f.a applied with 0 to entry a_3.s, which
        // is a_3's index and not aa's own s.
        String selectedData = "";
        if (this.a.a_3.f != null)
          selectedData = com.unionpay.mpay.utils.f.a((JSONArray)this.a.a_3.f.get(this.a.a_3.s), 0);
        this.a.e_2.d(this.a.a_3.q, selectedData);
        return;
      }
    }
  }
}
