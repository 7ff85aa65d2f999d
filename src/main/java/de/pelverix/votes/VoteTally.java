package de.pelverix.votes;

import java.util.ArrayList;
import java.util.HashMap;

import de.pelverix.maps.GameMap;

/**
 * This is a VoteTally for the voting system
 */
public final class VoteTally {

    /**
     * This is an ArrayList of GameMaps
     */
    private ArrayList<GameMap> maps;

    /**
     * This is for the votes by map
     */
    private HashMap<GameMap, Integer> votesByMap;

    /**
     * This is for maps by name
     */
    private HashMap<String, GameMap> mapsByName;

    /**
     * Constructor for list of GameMaps
     * @param maps
     */
    public VoteTally(ArrayList<GameMap> maps){
        this.maps = new ArrayList<>();
        this.votesByMap = new HashMap<>();
        this.mapsByName = new HashMap<>();
        for(GameMap map : maps){
            mapsByName.put(map.getMapName(),map);
            // Every known map starts at 0, so getVoteCount can unbox the entry for any name
            // recordVote accepts. If two maps share a name, only the later is reachable by name,
            // but both keep a tally.
            votesByMap.put(map,0);
        }
    }

    /**
     * This records votes
     * @param mapName
     * @return false if Map not exists in votesByMap
     * @return true if exists
     */
    public final boolean recordVote(String mapName){
        //If it not contains the mapName key
        if(!mapsByName.containsKey(mapName))
            return false;
        //Get Value of own key
        GameMap wanted = mapsByName.get(mapName);
        //If it contains the mapName key
        if(this.votesByMap.containsKey(wanted)){
            // Keys are GameMap instances compared by identity, since GameMap defines no equals.
            this.votesByMap.put(wanted,this.votesByMap.get(wanted)+1);
        }else {
            votesByMap.put(wanted,1);
        }
        return true;
    }

    /**
     * This returns the vote count for a map
     * @param mapName
     * @return 0 if Map not exists in votesByMap
     * @return votesByMap.get(mapsByName.get(mapName)); if Exists
     */
    public final int getVoteCount(String mapName){
        if(!this.mapsByName.containsKey(mapName))
            return 0;
        return votesByMap.get(mapsByName.get(mapName));
    }

    /**
     * This returns the winner
     * @return winner
     * @see GameMap
     */
    public final GameMap getWinner(){
        int count = 0;
        GameMap winner = null;
        for(GameMap map : votesByMap.keySet()){
            // Because of >=, a map wins even when nobody voted, and a tie goes to whichever tied
            // map the HashMap iterates last. An empty tally gives null.
            if(this.votesByMap.get(map)>=count){
                count = this.votesByMap.get(map);
                winner = map;
            }
        }
        return winner;
    }

}
