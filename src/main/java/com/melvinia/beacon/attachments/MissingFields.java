/*
 * Reports which parts of a form are missing: four flags for name, subject, message and email, plus
 * a list of custom fields reported as missing. hasNoMissingFields is true only when all four flags
 * are false and that list is empty. equals and hashCode compare all five values.
 */
package com.melvinia.beacon.attachments;

import com.melvinia.beacon.internal.model.BeaconCustomField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MissingFields {
   private final boolean emailMissing;
   private final boolean messageMissing;
   private final List<BeaconCustomField> missingRequiredCustomFields;
   private final boolean nameMissing;
   private final boolean subjectMissing;

   public final boolean getEmailMissing() {
      return this.emailMissing;
   }

   public final boolean getMessageMissing() {
      return this.messageMissing;
   }

   public final List<BeaconCustomField> getMissingRequiredCustomFields() {
      return this.missingRequiredCustomFields;
   }

   public final boolean getNameMissing() {
      return this.nameMissing;
   }

   public final boolean getSubjectMissing() {
      return this.subjectMissing;
   }

   public final boolean hasNoMissingFields() {
      // For example, all four flags false with a one-item list still returns false.
      return !this.nameMissing && !this.subjectMissing && !this.messageMissing && !this.emailMissing && this.missingRequiredCustomFields.isEmpty();
   }

   /**
    * Stores the list reference without copying, so the caller must not change it afterwards if
    * equality or hashing is relied on.
    */
   public MissingFields(boolean nameMissing, boolean subjectMissing, boolean messageMissing, boolean emailMissing, List<BeaconCustomField> missingRequiredCustomFields) {
      Intrinsics.checkParameterIsNotNull(missingRequiredCustomFields, "missingRequiredCustomFields");
      this.nameMissing = nameMissing;
      this.subjectMissing = subjectMissing;
      this.messageMissing = messageMissing;
      this.emailMissing = emailMissing;
      this.missingRequiredCustomFields = missingRequiredCustomFields;
   }

   public final MissingFields copy(boolean nameMissing, boolean subjectMissing, boolean messageMissing, boolean emailMissing, List<BeaconCustomField> missingRequiredCustomFields) {
      Intrinsics.checkParameterIsNotNull(missingRequiredCustomFields, "missingRequiredCustomFields");
      return new MissingFields(nameMissing, subjectMissing, messageMissing, emailMissing, missingRequiredCustomFields);
   }

   @Override
   public String toString() {
      return "MissingFields(nameMissing=" + this.nameMissing + ", subjectMissing=" + this.subjectMissing + ", messageMissing=" + this.messageMissing + ", emailMissing=" + this.emailMissing + ", missingRequiredCustomFields=" + this.missingRequiredCustomFields + ")";
   }

   @Override
   public int hashCode() {
      // Each boolean counts as 1 or 0 before it is multiplied by 31. With only nameMissing set and
      // an empty list, the steps give 31, 961, 29791 and 923521, then 1 is added for the empty
      // list's hashCode, giving 923522.
      int hash = (this.nameMissing ? 1 : 0) * 31;
      hash = (hash + (this.subjectMissing ? 1 : 0)) * 31;
      hash = (hash + (this.messageMissing ? 1 : 0)) * 31;
      hash = (hash + (this.emailMissing ? 1 : 0)) * 31;
      List<BeaconCustomField> customFields = this.missingRequiredCustomFields;
      return hash + (customFields != null ? customFields.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof MissingFields) {
            MissingFields fields = (MissingFields) other;
            // The list is compared with List.equals, so the same fields in another order count as
            // different.
            if (this.nameMissing == fields.nameMissing && this.subjectMissing == fields.subjectMissing && this.messageMissing == fields.messageMissing && this.emailMissing == fields.emailMissing && Intrinsics.areEqual(this.missingRequiredCustomFields, fields.missingRequiredCustomFields)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
