/*
 * Gson-mapped dashboard payload with a list of player entries and a list of per-game weather, plus
 * a lookup of weather by game id.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyDashboardJson
{
    @SerializedName("Players")
    public List<DailyDashboardPlayerJson> Players;

    @SerializedName("Weather")
    public List<GameWeatherJson> Weather;

    /**
     * Returns the first weather entry whose GameId matches, or null when the Weather list is null
     * or has no match.
     */
    public GameWeatherJson getWeather(int gameId)
    {
        GameWeatherJson weather = null;
        if (Weather != null)
        {
            for (GameWeatherJson curWeather : Weather)
            {
                if (curWeather.GameId == gameId)
                {
                    weather = curWeather;
                    break;
                }
            }
        }
        return weather;
    }
}
