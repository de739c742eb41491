// Stand-in for Brigadier's Suggestions: the completions of a partial input.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
