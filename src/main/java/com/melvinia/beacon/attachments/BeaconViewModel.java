/*
 * Connects a Reducer to the UI. Actions go to the reducer together with the current view state,
 * and the reducer's view state and events are mirrored into two MediatorLiveData fields. The view
 * state starts as Idle, so the first dispatch has a value to pass.
 */
package com.melvinia.beacon.attachments;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class BeaconViewModel extends ViewModel {
   private final MediatorLiveData<ReplyScreenAction> screenState;
   private final Reducer reducer;
   private final MediatorLiveData<AttachmentStatus> viewState;

   public final MediatorLiveData<ReplyScreenAction> getScreenState() {
      return this.screenState;
   }

   public final void dispatch(Action action) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      // Reads the mirrored value, which stays Idle until the reducer emits; if a null is set from
      // outside, throwNpe throws here.
      AttachmentStatus value = this.viewState.getValue();
      if (value == null) {
         Intrinsics.throwNpe();
      }

      this.reducer.dispatch(action, value);
   }

   public final MediatorLiveData<AttachmentStatus> getViewState() {
      return this.viewState;
   }

   public BeaconViewModel(Reducer reducer) {
      super();
      Intrinsics.checkParameterIsNotNull(reducer, "reducer");
      this.reducer = reducer;
      this.viewState = new MediatorLiveData<>();
      this.screenState = new MediatorLiveData<>();
      // setValue must run on the main thread, so the view model has to be created there.
      this.viewState.setValue(AttachmentStatus.Idle.INSTANCE);
      // MediatorLiveData observes its sources only while it has active observers, so reducer
      // states, and the thrown error, arrive only while the view state is observed.
      this.viewState.addSource(reducer.getViewState(), new Observer<AttachmentStatus>() {
         @Override
         public final void onChanged(AttachmentStatus it) {
            // An emitted BeaconException error (SDK misuse) is thrown; other errors are relayed.
            if (it instanceof AttachmentStatus.AttachmentError
                  && ((AttachmentStatus.AttachmentError) it).isBeaconException()) {
               throw rethrow(((AttachmentStatus.AttachmentError) it).getError());
            }

            BeaconViewModel.this.getViewState().setValue(it);
         }

         // Throws any throwable without declaring it.
         @SuppressWarnings("unchecked")
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      });
      this.screenState.addSource(reducer.getStateEvents(), new Observer<ReplyScreenAction>() {
         @Override
         public final void onChanged(ReplyScreenAction it) {
            BeaconViewModel.this.getScreenState().setValue(it);
         }
      });
   }
}
