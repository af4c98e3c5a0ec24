/*
 * Runs a social-account sign-in through the linker and publishes each outcome on loginState as a
 * OneTimeEvent. The constructor registers loginCallback with the linker's login method and
 * onCleared removes that same instance with logout, so the callback stays registered for the
 * ViewModel's lifetime. loginWithSns posts a loading event and then starts the request; the
 * callback maps success or the failure type to a state and finishes by posting the idle event.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.ktor.util.ThrowableKt;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SnsLoginViewModel extends ViewModel {

    public final SocialLoginViewModel snsAccountLinker;

    public final MutableLiveData<OneTimeEvent<Object>> loginState = new MutableLiveData<>();

    // Maps the result of the account link to a UI state, then returns to idle.
    public final ResultCallback loginCallback = new ResultCallback() {

        @Override
        public final void onResult(Object result) {
            try {
                ResultKt.throwOnFailure(result);

                // A successful result that is not Completed is treated as a failure and classified
                // by the catch below.
                if (!(result instanceof SocialLoginViewModel.LoginResult.Completed)) throw new UnknownEventException();

                loginState.setValue(new OneTimeEvent<>(LoginSuccessState.INSTANCE));

            } catch (Throwable throwable) {

                // The root cause feeds only the log; the branches below test the outer throwable.
                Throwable ex = ThrowableKt.getRootCause(throwable);

                ErrorLogger.INSTANCE.log(ExceptionMessages.INSTANCE.describe(ex), false);

                // The first matching instanceof wins; anything unmatched becomes
                // GenericErrorState.
                if (throwable instanceof NetworkException) {

                    loginState.setValue(new OneTimeEvent<>(EmptyContext.INSTANCE));

                } else if (throwable instanceof ApiErrors.ServerFailure) {

                    loginState.setValue(new OneTimeEvent<>(ServerErrorState.INSTANCE));

                } else if (throwable instanceof AuthException) {

                    loginState.setValue(new OneTimeEvent<>(AuthErrorState.INSTANCE));

                } else if (throwable instanceof NoInternetException) {

                    loginState.setValue(new OneTimeEvent<>(TimeoutState.INSTANCE));

                } else if (throwable instanceof UiAction.UiActionFirst || throwable instanceof ApiErrors.ConnectionException || throwable instanceof ApiErrors.ProtocolException2) {

                    loginState.setValue(new OneTimeEvent<>(CancelledState.INSTANCE));

                } else {

                    loginState.setValue(new OneTimeEvent<>(GenericErrorState.INSTANCE));

                }

            } finally {

                // Runs after success and after every failure, so the idle event is posted last;
                // observers inactive at that moment receive only it.
                setIdleState();

            }

        }
    };

    public SnsLoginViewModel(SocialLoginViewModel snsAccountLinker) {
        super();
        Intrinsics.checkNotNullParameter(snsAccountLinker, "linkSnsAccountLoggedIn");
        this.snsAccountLinker = snsAccountLinker;

        snsAccountLinker.login(loginCallback);
    }

    private void setIdleState() {

        loginState.setValue(new OneTimeEvent<>(EmptyState2.INSTANCE));

    }

    private void setLoadingState() {

        loginState.setValue(new OneTimeEvent<>(EmptyElement.instance));

    }

    @Override
    public void onCleared() {
        super.onCleared();

        snsAccountLinker.logout(loginCallback);

    }

    public final LiveData<OneTimeEvent<Object>> getLoginState() {

        return loginState;
    }

    public final void loginWithSns(String snsLoginTypeName) {
        Intrinsics.checkNotNullParameter(snsLoginTypeName, "snsLoginTypeName");

        setLoadingState();

        // valueOf throws IllegalArgumentException for a name with no SnsLoginType constant, after
        // the loading event has already been posted.
        snsAccountLinker.unlinkSnsAccount(new SocialLoginViewModel.SocialLoginParameter(SnsLoginType.valueOf(snsLoginTypeName)));

    }

}
