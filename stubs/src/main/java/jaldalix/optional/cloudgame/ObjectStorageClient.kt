// Stand-in for the maker's object-storage SDK under its shipped names (client builder, client, put-object inputs and output, its exception): puts each file over HTTP to the endpoint and bucket given.
package jaldalix.optional.cloudgame

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

class adsk(message: String) : RuntimeException(message)

class adsi {
    /**
     * secretKey is dropped here, so this stub's puts go out unsigned, whereas the real SDK signs
     * each request with the secret key.
     */
    fun b(region: String, endPoint: String, accessKey: String, secretKey: String, sessionToken: String): adsl =
        adsl(region, endPoint, accessKey, sessionToken)
}

class aefh {
    var bucket: String? = null
    var key: String? = null
    fun Cs(bucket: String): aefh = apply { this.bucket = bucket }
    fun Ct(key: String): aefh = apply { this.key = key }
}

class aefc {
    var basic: aefh? = null
    var filePath: String? = null
    fun a(basic: aefh): aefc = apply { this.basic = basic }
    fun CA(filePath: String): aefc = apply { this.filePath = filePath }
}

class aefb(private val requestId: String, private val statusCode: Int) {
    fun afu(): String = "requestId=$requestId, status=$statusCode"
}

class adsl(private val region: String, private val endPoint: String, private val accessKey: String, private val sessionToken: String) {
    private val client = OkHttpClient()

    fun a(input: aefc): aefb {
        val bucket = input.basic?.bucket ?: throw adsk("no bucket")
        val key = input.basic?.key ?: throw adsk("no object key")
        val file = File(input.filePath ?: throw adsk("no file"))
        if (!file.isFile) throw adsk("cannot read $file")
        val url = HttpUrl.get("http://$endPoint/$bucket").newBuilder().addQueryParameter("key", key).build()
        val request = Request.Builder().url(url)
            .header("X-Tos-Region", region)
            .header("X-Tos-Access-Key", accessKey)
            .header("X-Tos-Security-Token", sessionToken)
            .put(RequestBody.create(MediaType.get("application/octet-stream"), file))
            .build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw adsk("put $key: HTTP ${response.code()}")
                return aefb(response.header("X-Tos-Request-Id") ?: "", response.code())
            }
        } catch (e: IOException) {
            throw adsk("put $key: $e")
        }
    }
}
