/*
 * Hands out the chatting server API held by the RetrofitManager singleton.
 */
package app.common;

import app.api.RanchatApi;

import app.http.RetrofitManager;

public final class RepositoryProviderKt {
   public static final RanchatApi provideRepository() {
      return RetrofitManager.INSTANCE.getChattingServerApi();
   }
}
