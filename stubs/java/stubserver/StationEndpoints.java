package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service stations of the stand-in server (part of stubserver, the stand-in for the company's
 * server): api/station/list (config.ApiConfig.SERVICER_STATE_URL) and api/station/search
 * (api.ApiConfig.SERVICER_QUERY_URL) both take accessKey, province, city, region and name, and
 * answer the stations that match every one given: the region parts exactly, the name as a part
 * of the station's name; an empty parameter matches all.
 */
final class StationEndpoints {

    private StationEndpoints() {
    }

    static void register(StubServer server) {
        StubServer.Handler find = new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String province = request.param("province", "");
                String city = request.param("city", "");
                String region = request.param("region", "");
                String name = request.param("name", "");
                List<Store.Station> list = new ArrayList<Store.Station>();
                for (Store.Station station : store.stations) {
                    if ((province.isEmpty() || province.equals(station.province))
                            && (city.isEmpty() || city.equals(station.city))
                            && (region.isEmpty() || region.equals(station.region))
                            && station.name.contains(name)) {
                        list.add(station);
                    }
                }
                // {success (a boolean), list[]{name, person, phone, address}}
                Map<String, Object> reply = Json.ok();
                reply.put("list", list);
                return reply;
            }
        };
        server.on("api/station/list", find);
        server.on("api/station/search", find);
    }
}
