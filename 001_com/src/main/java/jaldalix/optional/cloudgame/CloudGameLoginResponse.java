/*
 * Gson model of a cloud-game login reply that extends BaseResponse with a data object and a log_id
 * string. The nested LoginPayload extends CloudGameLoginData with a passport uid and an SDK open
 * id, mapped from passport_uid and sdk_open_id. It also reads the inherited needAntiAddiction flag
 * defensively. The toString methods build debug text from these fields.
 */
package jaldalix.optional.cloudgame;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.google.gson.annotations.SerializedName;

public class CloudGameLoginResponse extends BaseResponse {

   @SerializedName("data")
   public LoginPayload data;

   @SerializedName("log_id")
   public String logId;

   @Override
   public String toString() {
      return "LoginResponse{" +
              "logId='" + logId + '\'' +
              ", data=" + data +
              '}';
   }



   public static class LoginPayload extends CloudGameLoginData {

      @SerializedName("passport_uid")
      public long passportUid;

      @SerializedName("sdk_open_id")
      public String sdkOpenId;

      public long getPassportUid() {
         return passportUid;
      }

      public void setPassportUid(long passportUid) {
         this.passportUid = passportUid;
      }


      public String getSdkOpenId() {
         return sdkOpenId;
      }

      public void setSdkOpenId(String sdkOpenId) {
         this.sdkOpenId = sdkOpenId;
      }

      /**
       * Any Throwable raised while reading the inherited field makes the result false instead of
       * propagating. A linkage error, when the parent class at runtime lacks the field, is one
       * such case.
       */
      public boolean isNeedAntiAddiction() {
         try {
            return super.needAntiAddiction;
         } catch (Throwable t) {
            return false;
         }
      }

      @Override
      public String toString() {
         return "InnerCloudGameLoginData{" +
                 "parent=" + super.toString() +
                 "sdkOpenId='" + sdkOpenId + '\'' +
                 '}';
      }
   }
}
