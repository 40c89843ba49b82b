/*
 * Gson model of a response whose data object holds one token string, read from the JSON keys data
 * and token. Both toString methods produce debug text that includes the token.
 */
package jaldalix.optional.cloudgame;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MockTokenResponse extends BaseResponse {

   @SerializedName("data")
   public MockTokenData data;

   @Override
   public String toString() {
      return "LoginResponse{" +
              ", data=" + data +
              '}';
   }

   public static class MockTokenData {

      @SerializedName("token")
      public String token;

      @Override
      public String toString() {
         return "InnerMockTokenData{" +
                 "token='" + token + '}';
      }
   }
}
