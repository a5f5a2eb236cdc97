/*
 * Adapts a Kotlin no-argument action to Function0: invoking it runs the action and returns Unit,
 * as PermissionRequester's explain dialog dismissal expects.
 */
package app.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExplainCallback extends Lambda implements Function0 {
   final Function0<Unit> action;

   ExplainCallback(Function0<Unit> action) {
      super(0);
      this.action = action;
   }

   public final void runAction() {
      this.action.invoke();
   }

   @Override
   public Object invoke() {
      this.runAction();
      return Unit.INSTANCE;
   }
}
