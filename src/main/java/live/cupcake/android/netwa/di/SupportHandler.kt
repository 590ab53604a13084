package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.data.support.repository.SupportRepository

class SupportHandler(val repository: SupportRepository)
