/*
 * Base for reducers that keeps two LiveData outputs: an AttachmentStatus view state, returned by
 * both getViewState and getViewStateLiveData, and a SingleEventLiveData of ReplyScreenAction
 * events. Posting uses postValue, so callers may post from any thread.
 */
package com.melvinia.beacon.attachments;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseReducer implements Reducer {
   private final MutableLiveData<AttachmentStatus> viewStateLiveData = new MutableLiveData<>();
   private final SingleEventLiveData<ReplyScreenAction> stateEvents = new SingleEventLiveData<>();

   @Override
   public SingleEventLiveData<ReplyScreenAction> getStateEvents() {
      return this.stateEvents;
   }

   /**
    * Routes a ReplyScreenAction to the event stream, not to the view state.
    */
   public void postState(ReplyScreenAction viewState) {
      Intrinsics.checkParameterIsNotNull(viewState, "viewState");
      this.stateEvents.postValue(viewState);
   }

   // States posted through postState go to the view state.
   public void postState(AttachmentStatus viewState) {
      this.postViewState(viewState);
   }

   public void postViewState(AttachmentStatus viewState) {
      Intrinsics.checkParameterIsNotNull(viewState, "viewState");
      this.viewStateLiveData.postValue(viewState);
   }

   @Override
   public MutableLiveData<AttachmentStatus> getViewState() {
      return this.viewStateLiveData;
   }

   public final MutableLiveData<AttachmentStatus> getViewStateLiveData() {
      return this.viewStateLiveData;
   }
}
