/*
 * Holds the values of a message form: name, subject, message, email, custom field values keyed by
 * field, and an attachment list. The constructor and copy reject null arguments and store the
 * given map and list references as they are, so a caller's later changes to them show through.
 * equals and hashCode cover all six fields, and toFieldIdMap turns the custom fields into an
 * id-to-value map.
 */
package com.melvinia.beacon.attachments;

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconCustomField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FormFieldValues {
   private final String email;
   private final Map<BeaconCustomField, BeaconCustomFieldValue> fields;
   /**
    * This is the only mutable field. Because attachments takes part in equals and hashCode,
    * replacing it changes both, so an instance should not be changed while it is a key in a hash
    * set or map.
    */
   private List<String> attachments;
   private final String message;
   private final String name;
   private final String subject;

   public final List<String> getAttachments() {
      return this.attachments;
   }

   public final void setAttachments(List<String> attachments) {
      Intrinsics.checkParameterIsNotNull(attachments, "<set-?>");
      this.attachments = attachments;
   }

   public final String getEmail() {
      return this.email;
   }

   public final Map<BeaconCustomField, BeaconCustomFieldValue> getFields() {
      return this.fields;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getName() {
      return this.name;
   }

   // Maps custom field ids to their values, leaving out empty values.
   public final Map<Integer, String> toFieldIdMap() {
      Map<Integer, String> result = new LinkedHashMap<>();
      // The LinkedHashMap keeps the order of fields, and two fields with the same id leave only
      // the later value. For example, {field 3 -> "x", field 5 -> ""} gives {3=x}.
      for (Map.Entry<BeaconCustomField, BeaconCustomFieldValue> entry : this.fields.entrySet()) {
         if (entry.getValue().getValue().length() != 0) {
            result.put(entry.getKey().getId(), entry.getValue().getValue());
         }
      }

      return result;
   }

   public final String getSubject() {
      return this.subject;
   }

   public FormFieldValues(String name, String subject, String message, String email, Map<BeaconCustomField, BeaconCustomFieldValue> fields, List<String> attachments) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(subject, "subject");
      Intrinsics.checkParameterIsNotNull(message, "message");
      Intrinsics.checkParameterIsNotNull(email, "email");
      Intrinsics.checkParameterIsNotNull(fields, "fields");
      Intrinsics.checkParameterIsNotNull(attachments, "attachments");
      this.name = name;
      this.subject = subject;
      this.message = message;
      this.email = email;
      this.fields = fields;
      this.attachments = attachments;
   }

   /**
    * Every argument must be passed, and the new instance shares the given map and list.
    */
   public final FormFieldValues copy(String name, String subject, String message, String email, Map<BeaconCustomField, BeaconCustomFieldValue> fields, List<String> attachments) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(subject, "subject");
      Intrinsics.checkParameterIsNotNull(message, "message");
      Intrinsics.checkParameterIsNotNull(email, "email");
      Intrinsics.checkParameterIsNotNull(fields, "fields");
      Intrinsics.checkParameterIsNotNull(attachments, "attachments");
      return new FormFieldValues(name, subject, message, email, fields, attachments);
   }

   @Override
   public String toString() {
      return "FormFieldValues(name=" + this.name + ", subject=" + this.subject + ", message=" + this.message + ", email=" + this.email + ", fields=" + this.fields + ", attachments=" + this.attachments + ")";
   }

   @Override
   public int hashCode() {
      String text = this.name;
      // Folds the six fields with the multiply-by-31 scheme over the same fields equals compares,
      // so equal objects hash the same.
      int hash = (text != null ? text.hashCode() : 0) * 31;
      text = this.subject;
      hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
      text = this.message;
      hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
      text = this.email;
      hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
      Map<BeaconCustomField, BeaconCustomFieldValue> fieldMap = this.fields;
      hash = (hash + (fieldMap != null ? fieldMap.hashCode() : 0)) * 31;
      List<String> attachmentList = this.attachments;
      return hash + (attachmentList != null ? attachmentList.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof FormFieldValues) {
            FormFieldValues values = (FormFieldValues) other;
            // Maps compare by entries and lists element by element in order, per the java.util
            // contracts.
            if (Intrinsics.areEqual(this.name, values.name) && Intrinsics.areEqual(this.subject, values.subject) && Intrinsics.areEqual(this.message, values.message) && Intrinsics.areEqual(this.email, values.email) && Intrinsics.areEqual(this.fields, values.fields) && Intrinsics.areEqual(this.attachments, values.attachments)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
