/*
 * Calls Throwable.addSuppressed through reflection, so the call works where that method exists and
 * does nothing where the runtime lacks it. Also supplies a platform Random. The method handles are
 * looked up once, when the nested holder class is first initialized by the first addSuppressed
 * call.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppression {
   /**
    * Returns a new instance on each call.
    */
   public Random defaultPlatformRandom() {
      return new FallbackThreadLocalRandom();
   }

   /**
    * A failure of the reflective call is rethrown unchanged through rethrow. This includes the
    * InvocationTargetException that wraps whatever addSuppressed itself threw.
    */
   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         Method addSuppressedMethod = ThrowableSuppression.ThrowableMethods.addSuppressedMethod;
         if (addSuppressedMethod != null) {
            addSuppressedMethod.invoke(cause, exception);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // Rethrows any throwable without declaring it as checked.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased, so nothing is checked at run time and thrown leaves as it is. The
      // RuntimeException return type lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   // Reflective handles to Throwable's suppression methods; null where the runtime lacks them.
   private static final class ThrowableMethods {
      public static final ThrowableSuppression.ThrowableMethods INSTANCE = new ThrowableSuppression.ThrowableMethods();
      public static final Method addSuppressedMethod;
      public static final Method getSuppressedMethod;

      static {
         // getMethods lists only public methods, including inherited ones.
         Method[] throwableMethods = Throwable.class.getMethods();
         int length = throwableMethods.length;
         int index = 0;
         Method found;

         // Linear search for a method named addSuppressed whose only parameter is Throwable.
         // singleOrNull gives null for zero or several parameters, so other shapes are skipped.
         // Running off the end leaves found null.
         while (true) {
            if (index >= length) {
               found = null;
               break;
            }

            found = throwableMethods[index];
            boolean matches;
            if (Intrinsics.areEqual(found.getName(), "addSuppressed")) {
               Class[] parameterTypes = found.getParameterTypes();
               matches = Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class);
            } else {
               matches = false;
            }

            if (matches) {
               break;
            }

            ++index;
         }

         addSuppressedMethod = found;
         Method suppressedGetter = null;

         // getSuppressed is matched by name alone. The first method with that name wins; the field
         // stays null if there is none.
         for (Method method : throwableMethods) {
            if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
               suppressedGetter = method;
               break;
            }
         }

         getSuppressedMethod = suppressedGetter;
      }
   }
}
