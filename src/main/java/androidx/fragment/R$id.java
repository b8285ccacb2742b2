/*
 * Holds constant integer resource IDs, named as view tags, exposed only as static fields.
 */
package androidx.fragment;

public final class R$id {
   public static final int fragment_container_view_tag = 2131362146;
   public static final int special_effects_controller_view_tag = 2131362520;
   public static final int visible_removing_fragment_view_tag = 2131362764;

   /**
    * Private, so the class is never instantiated.
    */
   private R$id() {
   }
}
