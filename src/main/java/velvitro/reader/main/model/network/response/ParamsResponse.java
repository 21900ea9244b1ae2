package velvitro.reader.main.model.network.response;

import java.util.HashMap;
import java.util.Map;

/**
 * Named parameters the library sends alongside its configuration; kept across a session reset.
 */
public class ParamsResponse {

    private Map<String, String> params = new HashMap<>();
}
