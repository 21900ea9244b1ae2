package velvitro.reader.utils.network

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts bodies declared as String, JSONObject or JSONArray; every other type is left to the
 * converters added after this one.
 */
class JsonResponseConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (type) {
        String::class.java -> Converter<ResponseBody, String> { it.string() }
        JSONObject::class.java -> Converter<ResponseBody, JSONObject> { JSONObject(it.string()) }
        JSONArray::class.java -> Converter<ResponseBody, JSONArray> { JSONArray(it.string()) }
        else -> null
    }
}
